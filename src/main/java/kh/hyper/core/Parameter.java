package kh.hyper.core;

/**
 * What Module.load hands to a module's onLoad.
 */
public class Parameter {
}
