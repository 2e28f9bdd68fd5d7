package com.prirator.mm.entity;

import java.io.Serializable;

/**
 * Doctor profile of a user; no screen reads one of its fields.
 */
public class DoctorUserInfo implements Serializable {
}
