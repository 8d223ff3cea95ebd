package com.example.basemode.entity;

/**
 * Payload of the /play/invitation/withdrawal reply.
 */
public class WithDrawSubmmit {
}
