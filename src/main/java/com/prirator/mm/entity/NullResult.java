package com.prirator.mm.entity;

/**
 * Answer whose fields no screen reads.
 */
public class NullResult {
}
