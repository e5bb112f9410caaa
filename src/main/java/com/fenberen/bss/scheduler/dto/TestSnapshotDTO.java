/*
 * Declares an empty class with no fields or methods, and it is not Serializable.
 */
package com.fenberen.bss.scheduler.dto;

public class TestSnapshotDTO {

}
