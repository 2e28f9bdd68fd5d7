package com.prirator.mm.entity;

/**
 * Answer to a registration; no screen reads one of its fields.
 */
public class RegistResult {
}
