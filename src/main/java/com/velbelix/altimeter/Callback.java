/*
 * Generic one-argument callback that hands a result to a listener.
 */
package com.velbelix.altimeter;

public interface Callback<T>
{
	/**
	 * It has a single abstract method, so a lambda or method reference can implement it.
	 */
	void accept(T arg);
}
