package com.prirator.mm.entity;

/**
 * Answer to the check of an SMS code; no screen reads one of its fields.
 */
public class UserVerify {
}
