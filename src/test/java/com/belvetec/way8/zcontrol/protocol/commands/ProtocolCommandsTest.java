/*
 * Checks CH's static channel status word and WaveForm.fromValue. CH keeps one status across calls,
 * so the first test clears it before each sequence of On and Off calls.
 */
package com.belvetec.way8.zcontrol.protocol.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ProtocolCommandsTest {

    @Test
    public void onAndOffComposeTheChannelStatusWord() {
        CH.clearStatus();
        assertEquals(0x1, CH.On(CH.C1));
        // Each call returns the whole word: C1 sets bit 0 and C3 then adds bit 2, giving 0x5.
        assertEquals(0x5, CH.On(CH.C3));
        // Off clears the channel's on bit and sets its off bit, 16 higher; On undoes both.
        assertEquals(0x40001, CH.Off(CH.C3));
        assertEquals(0x5, CH.On(CH.C3));
        assertEquals(CH.ALLOFF, CH.Off(CH.ALL));
        assertEquals(CH.ALLON, CH.On(CH.ALL));

        CH.setStatus(CH.ALLON);
        CH.Off(CH.C8);
        // From ALLON, turning C8 off clears bit 7 and sets bit 23, leaving 0x7F in the low half
        // and 0x80 in the high half.
        assertEquals(0x0080007F, CH.getStatus());
        CH.clearStatus();
        assertEquals(0, CH.getStatus());
    }

    @Test
    public void fromValueGivesTheWaveFormOfThatCodeAndSquareForAnyOther() {
        for (WaveForm form : WaveForm.values()) {
            assertSame(form, WaveForm.fromValue(form.getValue()));
        }
        // The codes 4 and -1 are both expected to give SQUARE.
        assertSame(WaveForm.SQUARE, WaveForm.fromValue(4));
        assertSame(WaveForm.SQUARE, WaveForm.fromValue(-1));
    }
}
