package com.quarimex.sketchmate;

import com.quarimex.common.UpgradeDialog;

/**
 * Upgrade dialog with this app's text. super.define binds the components to the layout that
 * UpgradeDialog has already set, and the text is set on them afterwards.
 */
public class Upgrade extends UpgradeDialog {
    
	@Override
	public void define() {
		super.define();
		setUpgdText("Get 6 more colors and go ad free, and upgrade to the full version!");
	}
    
}
