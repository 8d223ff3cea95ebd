package com.example.basemode.entity;

/**
 * Payload of the /play/update/config reply (PlayApi.updateConfig). No caller reads any of its
 * values, so it has no members.
 */
public class UpDataApkEntity {
}
