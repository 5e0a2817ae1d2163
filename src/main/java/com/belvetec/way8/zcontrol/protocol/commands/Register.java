/*
 * Register addresses for device-level commands and for per-channel parameter registers, each held
 * as a short in sAddr. The two groups reuse the same numbers, so sAddr alone does not tell which
 * constant was meant: 0x01 is STATUS, PWM_RISE_DECI_US and IMPULSE_STEP_VALUE_NOR.
 */
package com.belvetec.way8.zcontrol.protocol.commands;

/**
 * 用于通道地址寄存器 00x0H 
 *
 */
public enum Register {
	RESET(0x00),          //重置
	STATUS(0x01),         //接收器状态反馈命令
	SEL(0x03),            //接收器扫描命令
	SYNC(0x05),           //接收器当前状态同步
	VER(0x08),            //设备中软件的版本信息
	//以下为不同通道地址寄存器
	IMPULSE_LENGTH_CLOCK(0x00),               //设定脉冲时钟
	PWM_RISE_DECI_US(0x01),                //设定PWM上升边定时，单位微秒的十分之一
	IMPULSE_STEP_VALUE_NOR(0x01),               //设定每次单击刺激步进值
	IMPULSE_INTENSITY_PERCENT(0x02),          //刺激强度输入，单位%
	IMPULSE_PERIOD_DECI_US(0x03),             //刺激脉冲周期，单位0.1us
	IMPULSE_WIDTH_0P1_US(0x03),              //刺激脉冲宽度，单位0.1us
	IMPULSE_WAVEFORM(0x04),                  //刺激脉冲波形
	IMPULSE_WORKLENGTH_CLOCK(0x05),               //刺激脉冲时长
	IMPULSE_T_PERIOD_0P1US(0x06),              // 刺激序列周期，单位0.1us
	IMPULSE_T1_WORKLENGTH_0P1MS(0x07),               // T1刺激脉冲时长，单位0.1ms
	IMPULSE_T2_WORKLENGTH_0P1MS(0x08),               // T2刺激脉冲时长，单位0.1ms
	IMPULSE_T3_WORKLENGTH_0P1MS(0x09),               // T3刺激脉冲时长，单位0.1ms
	IMPULSE_T4_WORKLENGTH_0P1MS(0x0A),               // T4刺激脉冲时长，单位0.1ms
	T1_INTENSITY_PERCENT_STEP_VALUE(0xB),           //  T1刺激强度步进值，单位%
	T1_IMPULSE_WIDTH_STEP_VALUE(0xC),              //  T1刺激脉冲宽度步进值
	T3_INTENSITY_PERCENT_STEP_VALUE(0xD),           // T3刺激强度步进值，单位%
	T3_IMPULSE_WIDTH_STEP_VALUE(0xE);              // T3刺激脉冲宽度步进值

	public final short sAddr;

	private Register(int addr) {
		sAddr = (short) addr;
	}
}
