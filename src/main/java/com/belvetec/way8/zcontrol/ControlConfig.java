/*
 * Holds fixed settings for six numbered training modes: a base calorie number and a digit string
 * per mode in two maps, plus a preset ModeConfig of pulse parameters per mode. The static block
 * fills both maps when the class is first loaded, so getModeBaseCalorie works from the first call.
 * getModeConfig picks a preset by mode id and falls back to the slim preset.
 */
package com.belvetec.way8.zcontrol;

import java.io.Serializable;
import java.util.HashMap;

public class ControlConfig {
    public final static String CTRLDEV = "todevice";
    /**
     * Global mutable flag that starts false; nothing in this class changes it.
     */
    public static boolean hasBltConnected = false;

    /**
     * Mode ids 1 to 6; they are the keys of both maps and the cases of getModeConfig.
     */
    public final static int MODE_SLIM = 1;
    public final static int MODE_MUSCLE = 2;
    public final static int MODE_FIT = 3;
    public final static int MODE_HEALTH = 4;
    public final static int MODE_RECOVER = 5;
    public final static int MODE_PROFESSIONAL = 6;

    /**
     * The suffix matches the mode id each value is registered under in the static block, e.g.
     * CALORIE_BASE_3 belongs to MODE_FIT.
     */
    public final static int CALORIE_BASE_1 = 495;
    public final static int CALORIE_BASE_2 = 520;
    public final static int CALORIE_BASE_3 = 275;
    public final static int CALORIE_BASE_4 = 550;
    public final static int CALORIE_BASE_5 = 200;
    public final static int CALORIE_BASE_6 = 500;

    public final static String MODETAG = "Mode";

    /**
     * parameters
     */
    public final static ModeConfig MODE_SLIM_CONFIG = new ModeConfig(4, 4, 20, 65, 360, 4, 0);
    /**
     * Arguments follow the constructor order pulseTime, pulsePause, trainingTime, frequency,
     * pulseWidth, pulsePose, pulseNege; every preset here uses trainingTime 20.
     */
    public final static ModeConfig MODE_MUSCLE_CONFIG = new ModeConfig(1, 0, 20, 7, 360, 0, 0);
    public final static ModeConfig MODE_FIT_CONFIG = new ModeConfig(4, 4, 20, 85, 360, 0, 0);
    public final static ModeConfig MODE_HEALTH_CONFIG = new ModeConfig(1, 1, 20, 100, 160, 0, 0);
    public final static ModeConfig MODE_RECOVER_CONFIG = new ModeConfig(1, 1, 20, 85, 360, 40, 40);
    public final static ModeConfig MODE_PROFESSIONAL_CONFIG = new ModeConfig(2, 2, 20, 85, 360, 30, 30);

    /**
     * Both maps are public and mutable, so entries put by other code change what
     * getModeBaseCalorie returns.
     */
    public static HashMap<Integer, Integer> baseMap = new HashMap<Integer, Integer>();
    public static HashMap<Integer, String> modeStringMap = new HashMap<Integer, String>();

    static {
        baseMap.put(MODE_SLIM, CALORIE_BASE_1);
        baseMap.put(MODE_MUSCLE, CALORIE_BASE_2);
        baseMap.put(MODE_FIT, CALORIE_BASE_3);
        baseMap.put(MODE_HEALTH, CALORIE_BASE_4);
        baseMap.put(MODE_RECOVER, CALORIE_BASE_5);
        baseMap.put(MODE_PROFESSIONAL, CALORIE_BASE_6);

        modeStringMap.put(MODE_SLIM, "1");
        modeStringMap.put(MODE_MUSCLE, "2");
        modeStringMap.put(MODE_FIT, "3");
        modeStringMap.put(MODE_HEALTH, "4");
        modeStringMap.put(MODE_RECOVER, "5");
        modeStringMap.put(MODE_PROFESSIONAL, "6");
    }

    /**
     * For an id not in baseMap, e.g. 7, get yields null and unboxing it to int throws
     * NullPointerException.
     */
    public static int getModeBaseCalorie(int mode) {
        return baseMap.get(mode);
    }

    /**
     * Any id outside 2 to 6, including 0 or a negative one, gets the slim preset. The returned
     * object is the shared static instance, so writing its public fields changes that preset for
     * every later caller.
     */
    public static ModeConfig getModeConfig(int mode) {
        ModeConfig config;
        switch (mode) {
            case MODE_MUSCLE:
                config = MODE_MUSCLE_CONFIG;
                break;
            case MODE_FIT:
                config = MODE_FIT_CONFIG;
                break;
            case MODE_HEALTH:
                config = MODE_HEALTH_CONFIG;
                break;
            case MODE_RECOVER:
                config = MODE_RECOVER_CONFIG;
                break;
            case MODE_PROFESSIONAL:
                config = MODE_PROFESSIONAL_CONFIG;
                break;
            case MODE_SLIM:
            default:
                config = MODE_SLIM_CONFIG;
                break;
        }
        return config;
    }

    public final static String MODE_PARAMETERS = "MODE_PARAMETERS";
    public final static String DEVICE_NAME = "DEVICE_NAME";

    /**
     * Holder of pulse settings with public fields; the no-arg constructor leaves all seven at 0.
     */
    public static class ModeConfig implements Serializable {
        public int pulseTime = 0;
        public int pulsePause = 0;
        public int trainingTime = 0;
        public int frequency = 0;//hz
        public int pulseWidth = 0;//us
        public int pulsePose = 0;
        public int pulseNege = 0;

        public ModeConfig() {

        }

        public ModeConfig(int pulseTime, int pulsePause, int trainingTime, int frequency, int pulseWidth, int pulsePose, int pulseNege) {
            this.pulseTime = pulseTime;
            this.pulsePause = pulsePause;
            this.trainingTime = trainingTime;
            this.frequency = frequency;
            this.pulseWidth = pulseWidth;
            this.pulsePose = pulsePose;
            this.pulseNege = pulseNege;
        }
    }

}
