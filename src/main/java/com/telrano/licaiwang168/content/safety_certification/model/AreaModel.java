/*
 * Declares one call, loadArea, which takes no arguments and returns nothing.
 */
package com.telrano.licaiwang168.content.safety_certification.model;

public interface AreaModel {
    void loadArea();
}
