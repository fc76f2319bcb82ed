// Stand-in for React Native's Fabric component factory; the native components it registers
// live in React Native's C++ part, which does not run here.
package com.facebook.react.fabric

class ComponentFactory
