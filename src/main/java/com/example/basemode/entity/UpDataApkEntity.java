package com.example.basemode.entity;

/**
 * Payload of the /play/update/config reply (PlayApi.updateConfig).
 */
public class UpDataApkEntity {
}
