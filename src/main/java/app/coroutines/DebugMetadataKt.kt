/*
 * Builds debug information for a suspended continuation from its DebugMetadata annotation. Both
 * public functions return null when the annotation is absent and otherwise check its version
 * first. They then read the current label through reflection and use it to select entries from the
 * annotation's parallel arrays.
 */
package app.coroutines

import kotlin.coroutines.jvm.internal.BaseContinuationImpl

/**
 * Current debug metadata specification version.
 */
internal const val metadataVersion = 1

/**
 * Fails when the debug metadata is newer than the supported [expected] version.
 */
internal fun checkDebugMetadataVersion(expected: Int, actual: Int) {
    // check throws IllegalStateException when actual is greater than expected: with expected 1, an
    // actual of 2 fails, while 1 or 0 passes.
    check(actual <= expected) {
        "Debug metadata version mismatch. Expected: $expected, got $actual. Please update the Kotlin standard library."
    }
}

private fun BaseContinuationImpl.getDebugMetadata(): DebugMetadata? =
    javaClass.getAnnotation(DebugMetadata::class.java)

/**
 * Reads the continuation's `label` field minus one; -1 when it cannot be read.
 */
private fun BaseContinuationImpl.getDebugLabel(): Int {
    return try {
        val field = javaClass.getDeclaredField("label")
        // Needed so get succeeds even when the field is not public.
        field.isAccessible = true
        val value = field.get(this)
        ((value as? Int) ?: 0) - 1
    } catch (e: Exception) {
        -1
    }
}

@SinceKotlin("1.3")
@JvmName("getSpilledVariableFieldMapping")
internal fun BaseContinuationImpl.getSpilledVariableFieldMapping(): Array<String?>? {
    val v = getDebugMetadata() ?: return null
    checkDebugMetadataVersion(metadataVersion, v.v)
    val result = ArrayList<String?>()

    val label = getDebugLabel()
    // Every index whose i entry equals the label adds two elements, flattened in order. With i =
    // [0, 1, 1] and label 1, the result is s[1], n[1], s[2], n[2]. No match gives an empty array,
    // not null.
    v.i.forEachIndexed { index, i ->
        if (i == label) {
            result += v.s[index]
            result += v.n[index]
        }
    }
    return result.toTypedArray()
}

@SinceKotlin("1.3")
@JvmName("getStackTraceElement")
internal fun BaseContinuationImpl.getStackTraceElement(): StackTraceElement? {
    val v = getDebugMetadata() ?: return null
    checkDebugMetadataVersion(metadataVersion, v.v)
    val currentLabel = getDebugLabel()
    // A label of -1 yields line -1 instead of indexing l.
    val lineNumber = if (currentLabel < 0) -1 else v.l[currentLabel]
    val moduleName = ModuleNameResolver.getModuleName(this)

    // Compute the fully qualified name of the frame.
    val fieldName =
        if (moduleName == null) v.c
        else moduleName + "/" + v.c
    // The class part becomes "module/c" when a module name resolves, and c alone otherwise.
    return StackTraceElement(fieldName, v.m, v.f, lineNumber)
}
