package com.belvetec.way8.zcontrol.protocol.commands;

/**
 * 表示通道（刺激、监测）
 * 值为2次幂，使用或运算形成ON、OFF的通道组合
 */

public enum CH
{
    /**
     * Each channel is one bit, so channels can be ORed together. For example, C1|C3 = 5.
     */
    C1(1),  /** Chan1 */
    C2(2),  /** Chan2 */
    C3(4),  /** Chan3 */
    C4(8),  /** Chan4 */
    C5(16), /** Chan5 */
    C6(32), /** Chan6 */
    C7(64), /** Chan7 */
    C8(128),/** Chan8 */
    ALL(255);/** All */

    public final short s;

    /**
     * Shared by all callers. Bits 0-7 mark channels on and bits 16-23 mark channels off.
     */
    protected static int _status;

    /**
     * Equals ALL shifted into the off field: 255 << 16.
     */
    public static int ALLOFF = 0x00FF0000;      // all off
    public static int ALLON = 0x000000FF;       // ALL On

    private CH(int value)
    {
        s = (short) value;
    }

    public static int Off(CH ch)
    {
        // For example, Off(C3) clears bit 2 (0x4) and sets bit 18 (0x40000).
        _status &= ~ch.s;      // clear CH_ON
        _status |= (ch.s << 16);   // set CH_OFF

        return _status;
    }

    public static int On(CH ch)
    {
        // Clears the channel's off bit before setting its on bit, so a channel is never marked
        // both on and off.
        _status &= ~(ch.s << 16);      // clear CH_OFF
        _status |= ch.s;           // set CH_ON

        return _status;
    }

    /**
     * @return the status
     */
    public static int getStatus() {
        return _status;
    }

    /**
     * @param status the status to set
     */
    public static void setStatus(int status) {
        CH._status = status;
    }

    public static void clearStatus() {
        CH._status = 0;
    }

}
