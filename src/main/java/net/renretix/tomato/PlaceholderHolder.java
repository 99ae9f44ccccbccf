/*
 * Empty final class with no members.
 */
package net.renretix.tomato;

public final class PlaceholderHolder {
}
