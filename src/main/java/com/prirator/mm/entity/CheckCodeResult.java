package com.prirator.mm.entity;

/**
 * Answer to an SMS code request; no screen reads one of its fields.
 */
public class CheckCodeResult {
}
