// Stand-in for the cocos2d-x engine's Lua bridge: keeps the Lua functions that the Lua side hands to Java.
package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class Cocos2dxLuaJavaBridge
{
	private static final Map<Integer, Consumer<String>> functions = new HashMap<Integer, Consumer<String>>();

	private static int nextId = 1;

	// The Lua side's part: keeps a Lua function under a new id.
	public static int retainLuaFunction(Consumer<String> function)
	{
		functions.put(nextId, function);
		return nextId++;
	}

	public static void callLuaFunctionWithString(int luaFunctionId, String value)
	{
		Consumer<String> function = functions.get(luaFunctionId);
		if (function != null)
			function.accept(value);
	}

	public static void releaseLuaFunction(int luaFunctionId)
	{
		functions.remove(luaFunctionId);
	}
}
