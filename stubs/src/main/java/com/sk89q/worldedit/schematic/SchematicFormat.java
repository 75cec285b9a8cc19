/**
 * Stand-in for WorldEdit's SchematicFormat. MCEDIT writes the stand-in's own file, not MCEdit NBT:
 * gzip of a DataOutputStream holding the UTF string "standin-schematic-1", then ints width,
 * height, length, origin x y z, offset x y z, then for each block (x outer, then y, then z inner)
 * a short type id and a byte data value.
 */
package com.sk89q.worldedit.schematic;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;

public class SchematicFormat {
	public static final SchematicFormat MCEDIT = new SchematicFormat();
	private static final String MAGIC = "standin-schematic-1";

	private SchematicFormat() {
	}

	public void save(CuboidClipboard c, File file) throws IOException {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
			out.writeUTF(MAGIC);
			for (Vector v : new Vector[] {c.getSize(), c.getOrigin(), c.getOffset()}) {
				out.writeInt(v.getBlockX());
				out.writeInt(v.getBlockY());
				out.writeInt(v.getBlockZ());
			}
			for (int x = 0; x < c.getWidth(); x++)
				for (int y = 0; y < c.getHeight(); y++)
					for (int z = 0; z < c.getLength(); z++) {
						BaseBlock b = c.getPoint(new Vector(x, y, z));
						out.writeShort(b.getId());
						out.writeByte(b.getData());
					}
		}
	}

	public CuboidClipboard load(File file) throws IOException {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) {
			// A wrong header gives IOException here. WorldEdit's load and save also declare its
			// checked DataException.
			if (!MAGIC.equals(in.readUTF())) throw new IOException("Not a stand-in schematic: " + file);
			Vector[] v = new Vector[3];
			for (int i = 0; i < 3; i++) v[i] = new Vector(in.readInt(), in.readInt(), in.readInt());
			CuboidClipboard c = new CuboidClipboard(v[0], v[1], v[2]);
			for (int x = 0; x < c.getWidth(); x++)
				for (int y = 0; y < c.getHeight(); y++)
					for (int z = 0; z < c.getLength(); z++) {
						int id = in.readShort();
						int data = in.readByte();
						if (id != 0 || data != 0) c.setBlock(new Vector(x, y, z), new BaseBlock(id, data));
					}
			return c;
		}
	}
}
