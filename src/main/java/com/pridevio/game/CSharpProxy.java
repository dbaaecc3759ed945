package com.pridevio.game;

/**
 * Implemented by the game's C# side and handed in once with QYMainActivity.SetProxy; every result of
 * the SDK reaches the game through it.
 */
public interface CSharpProxy {
    /**
     * One call per result; funcName tells the game which result it is.
     */
    void Proxy(String funcName, String jsonStr);
}
