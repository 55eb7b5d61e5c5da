/*
 * Stand-in for the SwipyRefreshLayout library, which no registry serves: which end was pulled.
 */
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
