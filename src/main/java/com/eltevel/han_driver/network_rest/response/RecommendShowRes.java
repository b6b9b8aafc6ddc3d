package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;

// Service names this answer; no caller reads its body.
public class RecommendShowRes implements Serializable {
}
