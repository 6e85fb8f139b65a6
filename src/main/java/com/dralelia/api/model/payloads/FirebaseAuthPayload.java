/*
 * Carries a token; the unannotated public field serializes under the key "token".
 */
package com.dralelia.api.model.payloads;

public class FirebaseAuthPayload {

    public String token;
}
