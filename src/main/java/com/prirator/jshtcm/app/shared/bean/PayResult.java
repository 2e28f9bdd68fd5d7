package com.prirator.jshtcm.app.shared.bean;

/**
 * Answer payload whose fields no screen reads.
 */
public class PayResult {

}
