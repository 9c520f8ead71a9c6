// Stand-in for the obfuscated zn.b gate library's callback (zn.b.c_2): run when the gate lets the user pass.
package zn.b;

public interface c_2 {
    void a();
}
