/*
 * Holds color groups as a map from group name to an int array of colors. It serializes its name
 * and map by hand, in a fixed order.
 */
package com.quarimex.ase;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A named set of color groups. Serializing it keeps its name and groups.
 */
public class ASE implements Serializable {

	private static final long serialVersionUID = 2405643086748989439L;
	private Map<String, int[]> colorGroups;
	private String name;
	
	public ASE() {
		colorGroups = new HashMap<String, int[]>();
	}
	
	/**
	 * A name already in the map has its colors replaced, because the map keeps one array per key.
	 */
	public void addColorGroup(String name, int[] colors) {
		colorGroups.put(name, colors);
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(name);
		out.writeObject(colorGroups);
	}
	
	/**
	 * Fields are read back in the order writeObject wrote them, so changing one side's order
	 * breaks reading.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		name = (String) in.readObject();
		colorGroups = (Map<String, int[]>) in.readObject();
	}

	
}
