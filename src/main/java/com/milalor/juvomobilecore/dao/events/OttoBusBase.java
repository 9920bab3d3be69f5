package com.milalor.juvomobilecore.dao.events;

/**
 * Base class for Otto bus events.
 */
public abstract class OttoBusBase {
}
