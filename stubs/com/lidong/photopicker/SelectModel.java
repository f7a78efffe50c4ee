package com.lidong.photopicker;

/**
 * Stand-in for the lidong photopicker library's selection mode, which no registry serves: SINGLE
 * returns the first image tapped, MULTI lets the user tick up to the maximum and confirm.
 */
public enum SelectModel {
    SINGLE,
    MULTI
}
