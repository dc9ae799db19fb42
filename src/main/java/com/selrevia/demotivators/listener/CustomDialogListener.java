/*
 * Callback contract a dialog uses to report confirmed title, subtitle and sizes, or a cancel.
 */
package com.selrevia.demotivators.listener;

public interface CustomDialogListener {
    void onDialogOk(String title, String subtitle, Integer titleSize, Integer subtitleSize);
    void onDialogCancel();
}
