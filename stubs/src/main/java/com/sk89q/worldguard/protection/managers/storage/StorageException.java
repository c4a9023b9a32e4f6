// Stand-in for WorldGuard's StorageException: a failure to save regions (checked).
package com.sk89q.worldguard.protection.managers.storage;

public class StorageException extends Exception {
}
