/*
 * Checks ControlConfig's static lookups. getModeConfig hands back the shared config object of each
 * of the six modes and the slim one for unknown ids, getModeBaseCalorie gives each mode's calorie
 * base, and modeStringMap names each mode by its position.
 */
package com.belvetec.way8.zcontrol;

import static com.belvetec.way8.zcontrol.ControlConfig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ControlConfigTest {

    /**
     * Position i here lines up with the configs and bases arrays below and with the text i + 1.
     */
    private static final int[] MODES = {MODE_SLIM, MODE_MUSCLE, MODE_FIT, MODE_HEALTH, MODE_RECOVER,
            MODE_PROFESSIONAL};

    @Test
    public void eachModeGivesItsOwnParametersAndAnUnknownIdGivesSlim() {
        ModeConfig[] configs = {MODE_SLIM_CONFIG, MODE_MUSCLE_CONFIG, MODE_FIT_CONFIG, MODE_HEALTH_CONFIG,
                MODE_RECOVER_CONFIG, MODE_PROFESSIONAL_CONFIG};
        for (int i = 0; i < MODES.length; i++) {
            assertSame(configs[i], getModeConfig(MODES[i]));
        }
        ModeConfig health = getModeConfig(MODE_HEALTH);
        assertEquals(100, health.frequency);
        assertEquals(160, health.pulseWidth);
        // Ids 0 and 7 are both expected to fall back to the slim config.
        assertSame(MODE_SLIM_CONFIG, getModeConfig(0));
        assertSame(MODE_SLIM_CONFIG, getModeConfig(7));
    }

    @Test
    public void eachModeHasItsCalorieBaseAndItsNumberAsText() {
        int[] bases = {CALORIE_BASE_1, CALORIE_BASE_2, CALORIE_BASE_3, CALORIE_BASE_4, CALORIE_BASE_5,
                CALORIE_BASE_6};
        for (int i = 0; i < MODES.length; i++) {
            assertEquals(bases[i], getModeBaseCalorie(MODES[i]));
            // MODE_SLIM reads "1" and MODE_PROFESSIONAL reads "6".
            assertEquals(String.valueOf(i + 1), modeStringMap.get(MODES[i]));
        }
    }
}
