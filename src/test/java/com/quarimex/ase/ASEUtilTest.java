/*
 * Checks ASEUtil's swatch-exchange writer and reader byte by byte, using files in the emulated
 * external storage root. Helpers read the big-endian header, UTF-16 names and group blocks back
 * through DataInputStream. The tests cover the single- and multi-group exporters, a round trip
 * through importASEGroups, failure cases, Java serialization of ASE and ColorSorter's ordering.
 */
package com.quarimex.ase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.quarimex.color.ColorSorter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ASEUtilTest {
    private static File file(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /**
     * Reads two fixed header ints, then the block count, which counts group-start and colour
     * blocks: one group of two colours gives 3, two groups with three colours give 5.
     */
    private static DataInputStream header(String name, int blocks) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(file(name)));
        assertEquals(0x41534546, in.readInt());
        assertEquals(0x10000, in.readInt());
        assertEquals(blocks, in.readInt());
        return in;
    }

    /**
     * A name is a short holding the character count including the terminator, then the UTF-16
     * characters, then a zero short; "Sky" is stored as 4, S, k, y, 0.
     */
    private static String text(DataInputStream in) throws IOException {
        char[] c = new char[in.readShort() - 1];
        for (int i = 0; i < c.length; i++) c[i] = in.readChar();
        assertEquals(0, in.readShort());
        return new String(c);
    }

    /**
     * For "Sky" the block length is 2 + 3×2 + 2 = 10, which is name.length()×2 + 4.
     */
    private static void group(DataInputStream in, String name) throws IOException {
        assertEquals(0xC001, in.readUnsignedShort());
        assertEquals(name.length() * 2 + 4, in.readInt());
        assertEquals(name, text(in));
    }

    @Test
    public void exportASEFileWritesHeaderGroupAndRgbColour() throws IOException {
        assertTrue(ASEUtil.exportASEFile(new int[] {0xFF336699, 0xFF000000}, "Sky", "sky.ase"));
        try (DataInputStream in = header("sky.ase", 3)) {
            group(in, "Sky");
            // The colour block's length of 36 is 18 for the name "#336699", 4 for the model, 12
            // for three floats and 2 for the closing short read below.
            assertEquals(1, in.readShort());
            assertEquals(36, in.readInt());
            assertEquals("#336699", text(in));
            assertEquals(0x52474220, in.readInt());
            // Channels are stored as value/255 with no alpha: 0x33 is 51, and 51/255 = 0.2.
            assertEquals(0.2f, in.readFloat(), 0f);
            assertEquals(0.4f, in.readFloat(), 0f);
            assertEquals(0.6f, in.readFloat(), 0f);
            assertEquals(2, in.readShort());
            // The second colour block is 2 + 4 + 36 = 42 bytes, and the file ends right after it.
            in.skipBytes(42);
            assertEquals(-1, in.read());
        }
    }

    @Test
    public void exportASEGroupsWritesAllGroupsUnderOneHeader() throws IOException {
        int[] warm = {0xFFFF0000, 0xFFFF8000};
        assertTrue(ASEUtil.exportASEGroups(new ArrayList<>(List.of(new ASEGroup("Cold", new int[] {0xFF0000FF}),
                new ASEGroup("Warm", warm))), "two.ase"));
        try (DataInputStream in = header("two.ase", 5)) {
            group(in, "Cold");
            in.skipBytes(42);
            group(in, "Warm");
            // Skips the first Warm colour's type, length, name and model (2 + 4 + 18 + 4 = 28) to
            // land on its red channel, 0xFF/255 = 1.
            in.skipBytes(28);
            assertEquals(1f, in.readFloat(), 0f);
        }
        assertTrue(ASEUtil.exportASEGroup(new ASEGroup("Warm", warm), "g.ase"));
        assertTrue(ASEUtil.exportASEFile(warm, "Warm", "f.ase"));
        // A one-group export and the colour-array export of the same name and colours must be
        // byte-identical.
        assertArrayEquals(Files.readAllBytes(file("f.ase").toPath()), Files.readAllBytes(file("g.ase").toPath()));
    }

    private static void assertGroups(List<ASEGroup> expected, List<ASEGroup> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).getName(), actual.get(i).getName());
            assertArrayEquals(expected.get(i).getColors(), actual.get(i).getColors());
        }
    }

    @Test
    public void importReadsBackWhatTheExportersWrite() {
        ArrayList<ASEGroup> groups = new ArrayList<>(List.of(new ASEGroup("Sea", new int[] {0xFF003366, 0xFF0099CC,
                0xFFFFFFFF}), new ASEGroup("Fire", new int[] {0xFFFF0000, 0xFFFFFF00})));
        assertTrue(ASEUtil.exportASEGroups(groups, "two.ase"));
        assertGroups(groups, ASEUtil.importASEGroups("two.ase"));
        assertTrue(ASEUtil.exportASEFile(new int[] {0xFF102030}, "A", "a.ase"));
        assertGroups(List.of(new ASEGroup("A", new int[] {0xFF102030})), ASEUtil.importASEGroups("a.ase"));
    }

    @Test
    public void importOfBadHeaderIsEmptyAndBadPathFailsExport() throws IOException {
        Files.write(file("note.txt").toPath(), "hello".getBytes());
        // A file failing the header check and a missing file both give an empty list instead of
        // throwing; exporting into an absent folder returns false.
        assertTrue(ASEUtil.importASEGroups("note.txt").isEmpty());
        assertTrue(ASEUtil.importASEGroups("missing.ase").isEmpty());
        assertFalse(ASEUtil.exportASEFile(new int[] {0xFF102030}, "A", "nodir/a.ase"));
    }

    private static byte[] serialize(Object o) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        return bytes.toByteArray();
    }

    @Test
    public void aseReadBackFromAStreamTakesGroupsAndWritesTheSameBytes() throws Exception {
        ASE ase = new ASE();
        ase.addColorGroup("Sea", new int[] {0xFF003366});
        // The copy is taken after one group. Adding the same second group to both must give equal
        // bytes, so the copy keeps its group and still accepts new ones.
        ASE back = (ASE) new ObjectInputStream(new ByteArrayInputStream(serialize(ase))).readObject();
        ase.addColorGroup("Fire", new int[] {0xFFFF0000});
        back.addColorGroup("Fire", new int[] {0xFFFF0000});
        assertArrayEquals(serialize(ase), serialize(back));
    }

    @Test
    public void colorSorterOrdersByHueAlone() {
        List<Integer> c = Arrays.asList(0xFF0000FF, 0xFF00FF00, 0xFF800000, 0xFFFFFF00);
        c.sort(new ColorSorter());
        // Order follows hue alone: dark red (0°), yellow (60°), green (120°), blue (240°); a
        // bright and a dark red compare equal.
        assertEquals(Arrays.asList(0xFF800000, 0xFFFFFF00, 0xFF00FF00, 0xFF0000FF), c);
        assertEquals(0, new ColorSorter().compare(0xFFFF0000, 0xFF400000));
    }
}
