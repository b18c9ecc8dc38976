/*
 * An immutable pair whose equals applies ObjectUtils.safeEquals to each part, so a null part
 * equals only a null part.
 */
package com.norlelix.util;

/**
 * Two values; equal when both parts are equal.
 */
public class Pair<F, S> {
	private final F first;
	private final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public F getFirst() {
		return first;
	}

	public S getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Pair)) {
			return false;
		}
		Pair<?, ?> pair = (Pair<?, ?>) other;
		return ObjectUtils.safeEquals(first, pair.first) && ObjectUtils.safeEquals(second, pair.second);
	}

	@Override
	public int hashCode() {
		// A null part counts as 0. (a, b) and (b, a) usually differ, because the first part is
		// weighted by 31.
		return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
