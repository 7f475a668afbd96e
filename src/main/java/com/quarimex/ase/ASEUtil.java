package com.quarimex.ase;

import android.os.Environment;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ASEUtil {
	
	private ASEUtil(){}
	
	/**************************************
	 * 
	 * @param group
	 * @param file
	 * @return
	 * 
	 * Exports a set of colors with a common name
	 * to an ASE file.
	 * 
	 **************************************/
	
	public static boolean exportASEGroup(ASEGroup group, String file) {
		boolean success = false;
		OutputStream out;
		try {
			// The file path is relative to external storage, e.g. "pal.ase" becomes
			// <storage>/pal.ase.
			out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + file);
			DataOutputStream dout = new DataOutputStream(out);
			// Header count is colors plus groups, e.g. 5 colors in one group gives 6.
			success = prefixASEFile(dout, group.getColors().length, 1);
			if (success) {
				success = writeASEGroup(group.getColors(), group.getName(),dout);
			}
			dout.close();
		} catch (FileNotFoundException e) {
			// A file that can't be opened leaves success false.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	/**********************************************
	 * 
	 * @param groups
	 * @param file
	 * @return
	 * 
	 * Exports multiple color groups to an ASE file.
	 * 
	 *************************************************/
	public static boolean exportASEGroups(ArrayList<ASEGroup> groups, String file) {
		boolean success = false;
		int totalcolors, grps;
		
		OutputStream out;
		try {
			out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + file);
			DataOutputStream dout = new DataOutputStream(out);
			totalcolors = 0;
			// The header needs the total block count before any group is written.
			for (ASEGroup g : groups) {
				totalcolors += g.getColors().length;
			}
			grps = groups.size();
			// Header count is colors plus groups, e.g. groups of 3 and 5 colors give 8 + 2 = 10.
			success = prefixASEFile(dout, totalcolors, grps);
			if (!success) {
				dout.close();
				return false;
			}
			for (ASEGroup g : groups) {
				// Writing stops at the first group that fails, and later groups are left out.
				success = writeASEGroup(g.getColors(), g.getName(),dout);
				if (!success) {
					break;
				}
			}
			dout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	
	
	/********************************************
	 * 
	 * @param colors
	 * @param name
	 * @param file
	 * @return
	 * 
	 * Exports a single set of colors (one group).
	 * 
	 ********************************************/
	
	public static boolean exportASEFile(int[] colors, String name, String file) {
		boolean success = false;
		int i, hexleng;
		String hex;
		
		// The file is closed on every way out, an I/O error included.
		try (OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + file)) {
			DataOutputStream dout = new DataOutputStream(out);
			dout.write("ASEF".getBytes());
			// 0x00010000 puts 1 in the upper 16 bits and 0 in the lower.
			dout.writeInt(0x00010000);
			// Block count is every color plus the one group.
			dout.writeInt(colors.length + 1);
			
			// Group start block, then the colors
			dout.writeShort(49153);
			// Block length is a 2-byte count, two bytes per char and a 2-byte terminator, e.g.
			// "Sky" gives 3*2 + 4 = 10.
			dout.writeInt((name.length()*2) + 4);
			dout.writeShort(name.length() + 1);
			// Chars go out as 16-bit units, followed by a zero terminator.
			for (i = 0; i < name.length(); i++) dout.writeShort(name.charAt(i));
			dout.writeShort(0);
			for (int c : colors) {
				dout.writeShort(1);
				// First off, we need to get the hex representations of the colors for writing
				hex = Integer.toHexString(c);
				if (hex.length() > 6)
					hex = hex.substring(hex.length()-6);
				hex = "#" + hex;
				hexleng = hex.length() + 1;
				// Fixed block length of a color entry
				dout.writeInt(36);
				dout.writeShort(hexleng);
				for (i = 0; i < hex.length(); i++) dout.writeShort(hex.charAt(i));
				dout.writeShort(0);
				dout.write("RGB ".getBytes());
				// Each channel is scaled to 0..1, e.g. 0x33 gives 0.2.
				dout.writeFloat(((c >> 16)&0xff)/(float)0xff);
				dout.writeFloat(((c >> 8)&0xff)/(float)0xff);
				dout.writeFloat(((c >> 0)&0xff)/(float)0xff);
				dout.writeShort(2);
			}
			dout.close();
			// Success is set only once every byte is written and the stream is closed.
			success = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Writes one group start block followed by one entry per color. The caller must write the
	 * header first.
	 */
	private static boolean writeASEGroup(int[] colors, String name, DataOutputStream out) {
		boolean success = true;
		int i, hexleng;
		String hex;
		
		try {
			
			// Group start block, then the colors
			out.writeShort(49153);
			out.writeInt((name.length()*2) + 4);
			out.writeShort(name.length() + 1);
			for (i = 0; i < name.length(); i++) out.writeShort(name.charAt(i));
			out.writeShort(0);
			for (int c : colors) {
				out.writeShort(1);
				// First off, we need to get the hex representations of the colors for writing
				hex = Integer.toHexString(c);
				if (hex.length() > 6)
					hex = hex.substring(hex.length()-6);
				hex = "#" + hex;
				hexleng = hex.length() + 1;
				// Fixed block length of a color entry
				out.writeInt(36);
				out.writeShort(hexleng);
				for (i = 0; i < hex.length(); i++) out.writeShort(hex.charAt(i));
				out.writeShort(0);
				out.write("RGB ".getBytes());
				out.writeFloat(((c >> 16)&0xff)/(float)0xff);
				out.writeFloat(((c >> 8)&0xff)/(float)0xff);
				out.writeFloat(((c >> 0)&0xff)/(float)0xff);
				out.writeShort(2);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			success = false;
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	
	/**
	 * Writes the 4-byte "ASEF" tag, the version and the block count.
	 */
	private static boolean prefixASEFile(DataOutputStream out, int totalcolors, int totalgroups) {
		boolean success = true;
		try {
			out.write("ASEF".getBytes());
			out.writeInt(0x00010000);
			out.writeInt(totalcolors + totalgroups);
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/********************************************
	 * 
	 * @param file
	 * @return
	 * 
	 * Reads the groups of an ASE file, in file order,
	 * each with its name and its colors as opaque ints.
	 * 
	 ********************************************/
	
	public static ArrayList<ASEGroup> importASEGroups(String file) {
		ArrayList<ASEGroup> list = new ArrayList<ASEGroup>();
		ArrayList<Integer> colors = null;
		String name = null;
		boolean reading = true;
		int type, length;
		// The file is closed on every way out, a bad header or an I/O error included.
		try (InputStream in = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + file)) {
			DataInputStream din = new DataInputStream(in);
			// First get the header info to determine if it's a valid file.
			byte[] buffer = new byte["ASEF".getBytes().length];
			din.read(buffer, 0, buffer.length);
			if (new String(buffer).equals("ASEF")) {
				// Skips the version and block count without using them.
				din.readInt(); din.readInt();
				// Now we should be ready to read the blocks
				while (reading) {
					// The scan ends when no bytes are left.
					if (din.available() <= 0) {
						reading = false;
						break;
					}
					type = din.readUnsignedShort();
					length = din.readInt();
					if (type == 49153) {
						addASEGroup(list, name, colors);
						name = readASEName(din);
						colors = new ArrayList<Integer>();
					} else if (type == 1 && colors != null) {
						// The name, "RGB ", three channels in 0..1 and the color type.
						readASEName(din);
						din.readInt();
						colors.add(0xff000000 | readASEChannel(din) << 16 | readASEChannel(din) << 8 | readASEChannel(din));
						din.readShort();
					} else {
						din.skipBytes(length);
					}
				}
				addASEGroup(list, name, colors);
			} else {
				Log.w("ASEUtil", "Not an ASE file, or improper file specification!");
				// On a bad header the list comes back empty. It is also empty after an I/O error.
				return list;
			}
			din.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			list.clear();
		}
		
		return list;
	}

	/**
	 * Reads a 16-bit char count, the chars and the zero terminator.
	 */
	private static String readASEName(DataInputStream in) throws IOException {
		StringBuilder name = new StringBuilder();
		for (int i = in.readUnsignedShort(); i > 1; i--) name.append(in.readChar());
		in.readShort();
		return name.toString();
	}

	private static int readASEChannel(DataInputStream in) throws IOException {
		return Math.round(in.readFloat() * 0xff);
	}

	private static void addASEGroup(ArrayList<ASEGroup> list, String name, ArrayList<Integer> colors) {
		if (name == null) return;
		int[] c = new int[colors.size()];
		for (int i = 0; i < c.length; i++) c[i] = colors.get(i);
		list.add(new ASEGroup(name, c));
	}
}
