package com.weltania.android.bean;

/**
 * The game's state handed to a channel's hooks.
 */
public class WeltaNiaState {
}
