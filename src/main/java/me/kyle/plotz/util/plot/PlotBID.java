package me.kyle.plotz.util.plot;

/**
 * Calculates a plot's ID from its base-x and base-z, works both ways.
 */
public class PlotBID {

    /**
     * Gets a plot's id from the base-x and base-z.
     *
     * @param x base-x of plot
     * @param y base-z of plot
     * @return id of plot
     */
    public static int getId(int x, int y) {

        // Ids spiral outward in square rings. Example: (0,-1) is id 1 and (1,0) is id 7, and
        // getIDFromBID(7) returns "1:0".
        if (x == 0 && y == 0) return 0;

        //The 'stage' is the square that is currently seen.
        //EG: X: 1 Y: 0
        //d = 1
        int d = Math.max(Math.abs(x), Math.abs(y));
        //Finds the side length of the last stage's square.
        //If stage is 2, 2 + 1 = 3
        int r = Math.abs(d) + (Math.abs(d) - 1);
        //Gets the starting id of the current stage.
        //d = 2
        //r = 3
        //v = 9
        //d = 3
        //r = 5
        //v = 25
        int v = r * r;
        //Gets the difference distance from the last stage ID.
        int s = square(d, x, y);
        //Returns 'difference' + last stage ID.
        return s + v;


    }


    /**
     * Gets a plot base-x and base-z position from a bid.
     *
     * @param i bid of plot
     * @return base-x:base-z
     */
    public static String getIDFromBID(int i) {
        if (i == 0) return "0:0"; //bid 0 idx 0

        // Rounded down to the odd side of the finished inner square; i = 7 gives j = 2, then 1.
        int j = (int) Math.floor(Math.sqrt(i));

        if (j % 2 == 0) j--;

        int p = (int) Math.ceil((double) (j) / (double) 2);
        int w = (p * 2) + 1;
        int x = 0;
        int z = -p;
        int t = j * j;

        // Walks ring p from (0,-p): -x by p, then +z, +x and -z by w-1 each, then -x. The first
        // leg that passes i takes the remainder.
        if (t + p <= i) {
            x -= p;
            t += p;
            if (t + w - 1 <= i) {
                z += w - 1;
                t += w - 1;
                if (t + w - 1 <= i) {
                    x += w - 1;
                    t += w - 1;
                    if (t + w - 1 <= i) {
                        z -= w - 1;
                        t += w - 1;
                        if (t + p <= i) {
                            x -= p;
                            t += p;
                        } else {
                            x -= (i - t);
                        }
                    } else {
                        z -= (i - t);
                    }
                } else {
                    x += (i - t);
                }
            } else {
                z += (i - t);
            }
        } else {
            x -= (i - t);
        }

        return x + ":" + z;
    }

    /**
     * Gives the 'difference' distance from the last stage ID (The farthest right plot in the bottom row of a square)
     * @param d stage
     * @param x base-x of location of plot
     * @param y base-z of location of plot
     * @return difference distance from last stage ID
     */
    private static int square(int d, int x, int y) {
        // Steps the point back along the ring walk to (0,-d), each branch undoing one leg and
        // adding its length; (1,0) gives 1+2+2+1 = 6.
        int i = 0;
        if (x > 0 && x < d && y == -d) {
            int dif = d - x;
            x += dif;
            i += dif;
        }
        if (x > 0 && y < d) {
            int dif = d - y;
            y += dif;
            i += dif;
        }
        if (y == d && x != -d) {
            int dif = x + d;
            x -= dif;
            i += dif;
        }
        if (Math.abs(x) == d && y > -d) {
            int dif = y + d;
            y -= dif;
            i += dif;
        }
        if (x < 0) {
            int dif = -x;
            i += dif;
        }
        return i;
    }


}
