/*
 * Builds a Google Identity authorization request for Drive file access and fetches an access token
 * without showing any UI.
 */
package com.bradetor.kargokolay.mobil

import android.content.Context

import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Tasks

import java.util.concurrent.TimeUnit

object Drive {
    const val SCOPE = "https://www.googleapis.com/auth/drive.file"
    const val FOLDER_NAME = "Kargo Kolay"

    fun request(): AuthorizationRequest =
        AuthorizationRequest.builder()
            .setRequestedScopes(listOf(Scope(SCOPE)))
            .build()

    /** Silent token fetch — only succeeds if the user already granted access. */
    fun silentToken(ctx: Context): String? = try {
        // Blocks for up to 30 seconds, and on the main thread Tasks.await throws, which this
        // method turns into null.
        val r: AuthorizationResult = Tasks.await(
            Identity.getAuthorizationClient(ctx).authorize(request()),
            30, TimeUnit.SECONDS
        )
        // hasResolution() means the user still has to grant consent, so no token is returned.
        if (r.hasResolution()) null else r.accessToken
    } catch (e: Exception) { null }
}
