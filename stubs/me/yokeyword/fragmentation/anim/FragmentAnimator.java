// Stand-in for the Fragmentation library's FragmentAnimator (not served): the enter and exit
// animation resources of a fragment, 0 for none.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    private int enter;
    private int exit;

    public void setEnter(int enter) {
        this.enter = enter;
    }

    public void setExit(int exit) {
        this.exit = exit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }
}
