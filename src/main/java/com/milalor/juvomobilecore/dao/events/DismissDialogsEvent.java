package com.milalor.juvomobilecore.dao.events;

/**
 * Tell the UI that any pending dialogs should be dismissed.
 */
public class DismissDialogsEvent {
	//empty
}
