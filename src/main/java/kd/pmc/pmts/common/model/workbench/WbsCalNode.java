/*
 * Declares WbsCalNode as an empty class with no fields, methods or interfaces.
 */
package kd.pmc.pmts.common.model.workbench;

public class WbsCalNode {
}
