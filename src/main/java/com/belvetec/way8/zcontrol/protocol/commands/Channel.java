/*
 * Fixed channel identifiers whose sId puts the channel number in the upper nibble, for example
 * CHANNEL3 gives 0x30 and CHANNEL10 gives 0xA0.
 */
package com.belvetec.way8.zcontrol.protocol.commands;

/**
 * Channel ID = channel number * 0x10
 *
 */
public enum Channel {
	CHANNEL0(0),
	CHANNEL1(0x10),
	CHANNEL2(0x20),
	CHANNEL3(0x30),
	CHANNEL4(0x40),
	CHANNEL5(0x50),
	CHANNEL6(0x60),
	CHANNEL7(0x70),
	CHANNEL8(0x80),
	CHANNEL9(0x90),
	CHANNEL10(0xA0);
	public final short sId;

	private Channel(int id) {
		sId = (short) id;
	}
}
