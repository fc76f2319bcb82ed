// Stand-in for React Native's release levels, which choose the set of feature flags.
package com.facebook.react.common

enum class ReleaseLevel { EXPERIMENTAL, CANARY, STABLE }
