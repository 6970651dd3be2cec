package com.evveza.common.executor;

/** Order of background tasks: higher runs first. */
public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
