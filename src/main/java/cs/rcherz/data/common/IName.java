/*
 * Contract for items that expose an id string and a display name.
 */
package cs.rcherz.data.common;

public interface IName {
    String id();

    String name();
}
