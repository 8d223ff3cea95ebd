package com.example.basemode.entity;

/**
 * Payload of the /play/invitation/withdrawal reply. Callers read only BaseModel.code, so it has no
 * members.
 */
public class WithDrawSubmmit {
}
