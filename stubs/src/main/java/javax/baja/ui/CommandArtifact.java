// Stand-in for Niagara's javax.baja.ui.CommandArtifact.
package javax.baja.ui;

public interface CommandArtifact
{
}
