/*
 * Holds an empty main method and an empty private helper.
 */
package com.brireria.test;

public class BatchManagerTest {

    private static void TestBMS(){
    }

    public static void main(String[] args) {
    }
}
