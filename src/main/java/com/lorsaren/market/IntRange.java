/*
 * Index range for wheel items, held as a start and a count; the second constructor argument is the
 * count.
 */
package com.lorsaren.market;

/**
 * 轮盘数字范围
 */
final class IntRange {

	/**
	 * 开始值
	 */
	private int start;

	/**
	 * 项目数
	 */
	private int count;

	public IntRange() {
		this(0, 0);
	}

	public IntRange(int min, int max) {
		this.start = min;
		this.count = max;
	}

	public final int getStart() {
		return start;
	}

	/**
	 * 判断是否在当前范围内
	 */
	public final boolean contains(int value) {
		return value >= start && value <= getEnd();
	}

	/**
	 * E.g. start 5 and count 3 give an end of 7.
	 */
	public final int getEnd() {
		return (start + count) - 1;
	}

	/**
	 * 总数
	 */
	public final int getCount() {
		return this.count;
	}
}
