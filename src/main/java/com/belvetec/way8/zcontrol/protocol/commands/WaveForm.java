/*
 * Waveform codes 0 to 3; fromValue maps a code back to its constant and returns SQUARE for any
 * other number, so decoding never yields null.
 */
package com.belvetec.way8.zcontrol.protocol.commands;

/**
 * 定义@link WaveForm 波形
 *
 */
public enum WaveForm {
	SQUARE(0),
	SINE(1),
	SYMTRAP(2),
	TRAPEZOIDAL(3);

	protected int _value;

	private WaveForm(int value) {
		_value = value;
	}

	public static WaveForm fromValue(int value) {
		switch (value) {
			case 0: return SQUARE;
			case 1: return SINE;
			case 2: return SYMTRAP;
			case 3: return TRAPEZOIDAL;

		}
		return WaveForm.SQUARE;
	}

	public int getValue() {
		return _value;
	}
}
