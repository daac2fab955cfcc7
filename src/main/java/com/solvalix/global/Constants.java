/*
 * Holds shared static data: one reassignable string and four color tables, each row an RGB triple
 * with every component between 0 and 255.
 */
package com.solvalix.global;

public class Constants {
	/**
	 * Not final, so any code can reassign it at runtime.
	 */
	public static String ENTER_FACTORY_INTENT = "";

	/**
	 * 24 rows, written as eight blank-line-separated groups of three, so row 3*g+k is entry k of
	 * group g; for example, row 5 is the last entry of group 1.
	 */
	public static final int[][] DOODLE_COLORS = new int[][] { 
		{ 0xde, 0x80, 0x80 },
		{ 0xff, 0x0, 0x0 },
		{ 0x84, 0x14, 0x14 },

		{ 0x14, 0xd2, 0xd2 },
		{ 0x5e, 0xc2, 0xc2 },
		{ 0x12, 0x5f, 0x5f },

		{ 0xdb, 0xa5, 0x6e },
		{ 0xff, 0x99, 0x00 },
		{ 0x80, 0x41, 0x0a },

		{ 0xb9, 0x9b, 0xff },
		{ 0x61, 0x64, 0xce },
		{ 0x1e, 0x1e, 0xd8 },

		{ 0xff, 0xfa, 0xa7 },
		{ 0xff, 0xff, 0x0 },
		{ 0xda, 0xaf, 0x0 },

		{ 0xec, 0x87, 0xe9 },
		{ 0x66, 0x0, 0xcc },
		{ 0x6d, 0x13, 0x6d },

		{ 0x7a, 0xd2, 0x7a },
		{ 0x23, 0xd5, 0x23 },
		{ 0x20, 0x7a, 0x20 },

		{ 0xff, 0xff, 0xff },
		{ 0x90, 0x90, 0x90 },
		{ 0x0, 0x0, 0x0 } };

	/**
	 * 12 rows, written in decimal rather than hex.
	 */
	public static final int[][] WHITEN_COLOR = { 
		{ 118, 100, 82 },
		{ 161, 127, 113 },
		{ 192, 174, 161 },
		{ 181, 169, 183 },
		{ 192, 192, 192 },
		{ 230, 230, 250 },
		{ 160, 82, 45 },
		{ 205, 92, 92 },
		{ 205, 133, 63 },
		{ 250, 128, 114 },
		{ 255, 182, 193 },
		{ 218, 112, 214 } };

	/**
	 * 11 rows; valid indices run from 0 to 10.
	 */
	public static final int[][] LIPSTICK_COLOR = {
		{ 121, 9, 45 }, // red
		{ 222, 173, 169 }, // nude
		{ 149, 20, 147 }, // purple
		{ 220, 87, 154 }, // pink
		{ 106, 72, 149 }, // purple
		{ 230, 189, 145 }, // nude
		{ 236, 21, 91 }, // red
		{ 111, 64, 70 }, // brown
		{ 247, 4, 50 }, // red
		{ 88, 3, 34 }, // red
		{ 75, 148, 111 } };// green

	/**
	 * 15 rows; the last row is near-black.
	 */
	public static final int[][] HAIR_COLOR = { 
		{ 254, 241, 2 }, // yellow
		{ 237, 183, 37 }, // gold
		{ 246, 97, 7 }, // orange
		{ 251, 6, 5 }, // red
		{ 151, 20, 72 }, // darkred
		{ 239, 6, 72 }, // pink
		{ 250, 5, 126 }, // pink
		{ 182, 95, 173 }, // purple
		{ 69, 3, 109 }, // darkpurple
		{ 178, 16, 14 }, // red
		{ 2, 91, 63 }, // green
		{ 3, 3, 101 }, // blue
		{ 40, 40, 248 }, // blue
		{ 3, 155, 166 }, // bluegreen
		{ 2, 2, 2 } // black
		};
	
}
