package com.quarimex.sketchmate;

import com.quarimex.common.UpgradeDialog;

/**
 * Upgrade dialog using this app's layout and text. super.define runs first, before the layout is
 * set.
 */
public class Upgrade extends UpgradeDialog {
    
	@Override
	public void define() {
		super.define();
		setContentView(R.layout.upgradedialog);
		setUpgdText("Get 6 more colors and go ad free, and upgrade to the full version!");
	}
    
}
