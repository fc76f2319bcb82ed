/*
 * Names the three placeholder states that ProfileItemStateViewHolder picks a layout for.
 */
package com.yahoo.doubleplay.profile.databinding

enum class StateType{
    EMPTY,ERROR,DISABLED;
}
