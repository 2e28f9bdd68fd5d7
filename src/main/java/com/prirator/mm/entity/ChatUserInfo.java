package com.prirator.mm.entity;

import java.io.Serializable;

/**
 * Chat profile of a user; no screen reads one of its fields.
 */
public class ChatUserInfo implements Serializable {
}
